package com.foreignsdk.base.api.model;

import java.io.Serializable;

/**
 * The tourist account record that TouristUserModel serializes into its stores.
 */
public class TouristUserParceable implements Serializable {

    private static final long serialVersionUID = 1L;
}

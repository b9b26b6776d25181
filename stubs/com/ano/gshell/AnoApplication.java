// Stand-in for the outside app-shell base application: a plain Application.
package com.ano.gshell;

import android.app.Application;

public class AnoApplication extends Application {
}

/*
 * Holds one purchase item as a Serializable value: product id, name and a float amount, plus
 * integer money, game money and an order signature. Four constructors each fill the fields their
 * caller has and set the rest to fixed defaults. Nothing can change afterwards, since every field
 * is a val.
 */
package com.gs.android.base.pay

import java.io.Serializable

class CommonPayData : Serializable {
    val productId: String?
    /**
     * 商品名称
     */
    private val productName: String?
    /**
     * 商品金额
     */
    val payAmount: Float
    /**
     * gameMoney and money stay -1 and orderSign stays empty unless one of the two longest
     * constructors supplies them.
     */
    private val gameMoney: Int
    private val orderSign: String
    private val money: Int

    constructor(productId: String) {
        productName = ""
        gameMoney = -1
        orderSign = ""
        money = -1
        this.productId = productId
        payAmount = 0f
    }

    constructor(productId: String?, productName: String?, payAmount: Float) {
        gameMoney = -1
        orderSign = ""
        money = -1
        this.productId = productId
        this.productName = productName
        this.payAmount = payAmount
    }

    constructor(
        productId: String?,
        productName: String?,
        payAmount: Float,
        money: Int,
        gameMoney: Int,
        orderSign: String
    ) {
        this.productId = productId
        this.productName = productName
        this.payAmount = payAmount
        this.gameMoney = gameMoney
        this.orderSign = orderSign
        this.money = money
    }

    /**
     * Same as the six-argument form without payAmount, which is set to 0f.
     */
    constructor(
        productId: String?,
        productName: String?,
        money: Int,
        gameMoney: Int,
        orderSign: String
    ) {
        this.productId = productId
        this.productName = productName
        payAmount = 0f
        this.gameMoney = gameMoney
        this.orderSign = orderSign
        this.money = money
    }

    fun getProductName(): String? {
        return productName
    }

    fun getGameMoney(): Int {
        return gameMoney
    }

    fun getOrderSign(): String {
        return orderSign
    }

    fun getMoney(): Int {
        return money
    }

    /**
     * Leaves out orderSign, so printing this object does not show the signature.
     */
    override fun toString(): String {
        return "productId=" +
                productId +
                ", productName=" +
                productName +
                ", payAmount=" +
                payAmount +
                ", gameMoney=" +
                gameMoney +
                ", money=" +
                money
    }
}

/*
 * Describes one VIP price plan as plain fields whose defaults are id 1, quantity 1, discount 1.0
 * and empty texts. The price is a float while sourcePrice is a string, and nothing here derives
 * one from the other.
 */
package com.elrebex.note.model;

import org.jetbrains.annotations.NotNull;

/**
 * VIP套餐费用
 */
public final class VipPriceModel {
    private long id = 1;
    private int quantity = 1;
    /**
     * Defaults to 1.0, and no method here applies it to price.
     */
    private float discount = 1.0f;
    private @NotNull String sourcePrice = "";
    private float price;
    private @NotNull String descr = "";
    private @NotNull String descr2 = "";
    /**
     * Kept as an int rather than a boolean; the getter isForever and the setter setForever pass
     * this int through unchanged.
     */
    private int isForever;

    public final @NotNull String getDescr() {
        return descr;
    }

    public final @NotNull String getDescr2() {
        return descr2;
    }

    public final float getDiscount() {
        return discount;
    }

    public final long getId() {
        return id;
    }

    public final float getPrice() {
        return price;
    }

    public final int getQuantity() {
        return quantity;
    }

    public final @NotNull String getSourcePrice() {
        return sourcePrice;
    }

    public final int isForever() {
        return isForever;
    }

    public final void setDescr(@NotNull String descr) {
        this.descr = descr;
    }

    public final void setDescr2(@NotNull String descr2) {
        this.descr2 = descr2;
    }

    public final void setDiscount(float discount) {
        this.discount = discount;
    }

    public final void setForever(int isForever) {
        this.isForever = isForever;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setPrice(float price) {
        this.price = price;
    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public final void setSourcePrice(@NotNull String sourcePrice) {
        this.sourcePrice = sourcePrice;
    }
}

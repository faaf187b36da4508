/*
 * Serializable location holding coordinates and a text description, compared for equality by the
 * description alone.
 */
package com.elrebex.note.lock.com.yy.only.base.model;

import java.io.Serializable;

public class AddressModel implements Serializable
{
    public double latitude;
    public double longitude;
    public String addressDesc;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AddressModel that = (AddressModel) o;

        // Two null descriptions are equal, and latitude and longitude are ignored, so points with
        // the same text but different coordinates are equal.
        return addressDesc != null ? addressDesc.equals(that.addressDesc) : that.addressDesc == null;

    }

}

/*
 * Loads a ROM rule set from a JSON asset with Gson and keeps only the ROM entries whose features
 * match this device. analyzeRomList evaluates each Rom's Feature list with its "and" or "or"
 * logic. addExtraRoomList loads a second asset and filters it the same way. Its matched entries
 * then replace same-named entries in the caller's list.
 */
package com.elrebex.note.lock.com.yy.only.base.accessibility.Protect.Rom;

import android.content.Context;

import com.elrebex.m_common.BaseApplication;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RomConf implements Serializable {
    public String version;
    public String name;
    public List<Rom> roms;

    /**
     * Only the matched entries of the extra file take part. Each base entry whose name equals one
     * of them is removed, then all matched extras are appended at the end. The list is untouched
     * when the asset cannot be read.
     */
    public static void addExtraRoomList(List<Rom> baseRoomList, String fileName) {
        RomConf anotherRomConf = readRomConf(BaseApplication.getInstance(), fileName);
        if (anotherRomConf != null) {
            ArrayList<Rom> otherRoms = anotherRomConf.analyzeRomList();
            Iterator<Rom> iterator = baseRoomList.iterator();
            while (iterator.hasNext()) {
                Rom rom = iterator.next();
                for (Rom tmpRom : otherRoms) {
                    if (tmpRom.name.equals(rom.name)) {
                        iterator.remove();
                    }
                }
            }

            baseRoomList.addAll(otherRoms);
        }
    }

    /**
     * @param fileName
     *            assets 目录下的文件名
     */
    public static RomConf readRomConf(Context context, String fileName) {
        // Only IOException is caught, so an asset that cannot be opened or read gives null. The
        // reader is closed in the finally block whether or not parsing succeeded.
        Gson gson = new Gson();
        RomConf romConf = null;
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(context.getAssets().open(fileName));
            romConf = gson.fromJson(isr, RomConf.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return romConf;
    }

    public ArrayList<Rom> analyzeRomList() {
        ArrayList<Rom> marchUpRom = new ArrayList<Rom>();
        // A null or "and" logical needs every feature to match, so an empty feature list matches.
        // "or" needs one match, and any other logical value never matches. Evaluation stops at the
        // first deciding feature, so later features keep their earlier march state.
        for (Rom rom : roms) {
            if (rom.logical == null || rom.logical.equals("and")) {
                boolean isMarch = true;
                for (Feature feature : rom.feature) {
                    if (!feature.featureMarch()) {
                        isMarch = false;
                        break;
                    }
                }
                if (isMarch)
                    marchUpRom.add(rom);

            } else if (rom.logical.equals("or")) {
                for (Feature feature : rom.feature) {
                    if (feature.featureMarch()) {
                        marchUpRom.add(rom);
                        break;
                    }
                }
            }
        }

        return marchUpRom;
    }

    /**
     * Serializes the whole configuration, including each feature's phoneValue and march from its
     * last evaluation.
     */
    public String getDebugInfo() {
        final Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RomConf [")
                .append("version=").append(version)
                .append(", name=").append(name)
                .append("]");
        return builder.toString();
    }

}

/*
 * One ROM entry: its name, the Feature rules that identify it, and logical, which
 * RomConf.analyzeRomList reads as "and" (also when null) or "or".
 */
package com.elrebex.note.lock.com.yy.only.base.accessibility.Protect.Rom;

import java.io.Serializable;
import java.util.List;

public class Rom implements Serializable {
    public String name;
    public List<Feature> feature;
    public String logical;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Rom [")
                .append("name=").append(name)
                .append(", logical=").append(logical)
                .append("]");
        return builder.toString();
    }
}

package ixdaren.initclt.setting.impl;

import ixdaren.initclt.hack.Hack;
import ixdaren.initclt.setting.Setting;

public final class NoteSetting extends Setting {
    public NoteSetting(String name, Hack parent) {
        this.name = name;
        parent.settings.add(this);
    }
}

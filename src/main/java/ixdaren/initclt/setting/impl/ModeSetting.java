package ixdaren.initclt.setting.impl;

import ixdaren.initclt.hack.Hack;
import ixdaren.initclt.setting.Setting;
import lombok.Getter;
import lombok.Setter;

import java.util.Arrays;
import java.util.List;

@Getter
@Setter
public final class ModeSetting extends Setting {
    public int index;
    public List<String> modes;

    public void cycle(boolean down) {
        if (down) {
            if (index < modes.size() - 1) {
                index++;
            } else {
                index = 0;
            }
        }
        if (!down) {
            if (index > 0) {
                index--;
            } else {
                index = modes.size() - 1;
            }
        }
    }

    public void set(String mode) {
        if (modes.contains(mode)) {
            index = modes.indexOf(mode);
        }
    }

    public String getMode() {
        return modes.get(index);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ModeSetting(String name, Hack parent, String defaultValue, String... options) {
        this.name = name;
        parent.settings.add(this);
        this.modes = Arrays.asList(options);
        this.index = modes.indexOf(defaultValue);
    }

    public void setModes(List<String> modes) {
        this.modes = modes;
    }

    public boolean is(String mode) {
        return index == modes.indexOf(mode);
    }

    public List<String> getModes() {
        return this.modes;
    }

    public int getIndex() {
        return this.index;
    }
}

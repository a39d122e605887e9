package ixdaren.initclt.setting.impl;

import ixdaren.initclt.hack.Hack;
import ixdaren.initclt.setting.Setting;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public final class BooleanSetting extends Setting {
    public boolean enabled;
    
    public void toggle() {
        this.enabled = !this.enabled;
    }
    
    public BooleanSetting(String name, Hack module, boolean enabled) {
        this.name = name;
        module.settings.add(this);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

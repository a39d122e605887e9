package ixdaren.initclt.setting;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class Setting {
    public String name;
    public boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}

package ixdaren.initclt.setting.impl;

import ixdaren.initclt.hack.Hack;
import ixdaren.initclt.setting.Setting;
import lombok.Getter;
import lombok.Setter;

import java.util.Arrays;
import java.util.List;

@Getter
@Setter
public final class NumberSetting extends Setting {
    public double value, minimum, maximum, increment, percentage, renderPercentage;
    List<String> replacements;
    
    public NumberSetting(String name, Hack parent, double value, double minimum, double maximum, double increment, String... replacements) {
        this.name = name;
        parent.settings.add(this);
        this.value = value;
        this.minimum = minimum;
        this.maximum = maximum;
        this.increment = increment;
        this.replacements = Arrays.asList(replacements);
    }

    public NumberSetting(String name, Hack parent, double value, double minimum, double maximum, double increment) {
        this.name = name;
        parent.settings.add(this);
        this.value = value;
        this.minimum = minimum;
        this.maximum = maximum;
        this.increment = increment;
    }

    public double getPercentage() {
        return this.percentage;
    }

    public void setIncrement(double increment) {
        this.increment = increment;
    }

    public void setRenderPercentage(double renderPercentage) {
        this.renderPercentage = renderPercentage;
    }

    public double getIncrement() {
        return this.increment;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getMaximum() {
        return this.maximum;
    }

    public double getValue() {
        return this.value;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public double getRenderPercentage() {
        return this.renderPercentage;
    }

    public void setReplacements(List<String> replacements) {
        this.replacements = replacements;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public double getMinimum() {
        return this.minimum;
    }

    public List<String> getReplacements() {
        return this.replacements;
    }
}

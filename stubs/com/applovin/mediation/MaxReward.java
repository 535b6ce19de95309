// Stand-in for AppLovin MAX's com.applovin.mediation.MaxReward: the reward granted for a watched video.
package com.applovin.mediation;

public class MaxReward {
    private final String label;
    private final int amount;

    public MaxReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public String getLabel() { return label; }
    public int getAmount() { return amount; }

    @Override
    public String toString() {
        return "MaxReward{" + label + "," + amount + "}";
    }
}

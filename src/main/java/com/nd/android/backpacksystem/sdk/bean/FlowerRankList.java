/*
 * Renders a list of flower rankings as multi-line text: a count line, then one tab-indented line
 * per entry with its rank id, uid and amount.
 */
package com.nd.android.backpacksystem.sdk.bean;

public class FlowerRankList extends BaseDataList<FlowerRank> {

    @Override
    public String toString() {

        StringBuilder buffer = new StringBuilder();
        buffer.append("count:").append(getCount()).append("\n").append("items:\n");

        // A null or empty list writes a single tab-indented "empty" marker instead of entry lines;
        // the count line before it is written in every case.
        if (getItems() != null && !getItems().isEmpty()) {
            for (FlowerRank flowerRank : getItems()) {
                buffer.append("\t")
                        .append("rankId:").append(flowerRank.getRankId()).append(", ")
                        .append("uid:").append(flowerRank.getUid()).append(", ")
                        .append("amount:").append(flowerRank.getAmount())
                        .append("\n");
            }
        } else {
            buffer.append("\tempty");
        }

        return buffer.toString();
    }
}

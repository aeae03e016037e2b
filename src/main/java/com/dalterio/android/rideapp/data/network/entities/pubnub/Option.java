/*
 * Represents one selectable choice attached to a chat message's attributes. inputText works out
 * the text that stands for choosing it.
 */
package com.dalterio.android.rideapp.data.network.entities.pubnub;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dalterio.android.rideapp.utils.StringUtils;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Option {
    @JsonProperty("label")
    public String label;

    @JsonProperty("value")
    public String value;

    @JsonProperty("action")
    public String action;

    @JsonProperty("response_text")
    public String responseText;

    /**
     * responseText wins over label when both have non-blank text, and each is trimmed. If both are
     * blank, the result is "". For example, label " Yes " with no responseText gives "Yes"; adding
     * responseText "Sure" gives "Sure".
     */
    public String inputText() {
        String inputText = "";
        if (StringUtils.isNotBlank(label)) {
            inputText = label.trim();
        }
        if (StringUtils.isNotBlank(responseText)) {
            inputText = responseText.trim();
        }
        return inputText;
    }

    @Override
    public String toString() {
        return "Option{" +
                "label='" + label + '\'' +
                ", value='" + value + '\'' +
                ", action='" + action + '\'' +
                ", responseText='" + responseText + '\'' +
                '}';
    }
}

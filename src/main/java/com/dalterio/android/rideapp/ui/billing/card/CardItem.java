/*
 * Holds the fixed settings for one card entry step: string resource ids for the prompt and hint,
 * the field's input type and IME options, a validator, a font flag, and the subject that receives
 * accepted text. CardInputFragment applies these to its view and uses the validator and subject on
 * each button press.
 */
package com.dalterio.android.rideapp.ui.billing.card;

import rx.subjects.PublishSubject;

public class CardItem {

    /**
     * Gets each text that passed its validator, as a String.
     */
    private final PublishSubject<String> textSubject;
    private final boolean smallFont;
    private final int promptId;
    private final int hintId;
    private final TextInputValidator inputValidator;
    /**
     * These are InputType bits; DateFormatterTextWatcher formats only when the class part is
     * TYPE_CLASS_DATETIME.
     */
    private final int inputType;
    private final int imeOptions;

    public CardItem(PublishSubject<String> aSubject,
                    boolean useSmallFont,
                    int aPromptId,
                    int aHintId,
                    TextInputValidator anInputValidator,
                    int anInputType,
                    int anImeOptions) {
        textSubject = aSubject;
        smallFont = useSmallFont;
        promptId = aPromptId;
        hintId = aHintId;
        inputValidator = anInputValidator;
        inputType = anInputType;
        imeOptions = anImeOptions;
    }

    public PublishSubject<String> textSubject() {
        return textSubject;
    }

    public boolean hasSmallFont() {
        return smallFont;
    }

    public int promptId() {
        return promptId;
    }

    public int hintId() {
        return hintId;
    }

    public TextInputValidator inputValidator() {
        return inputValidator;
    }

    public int inputType() {
        return inputType;
    }

    public int imeOptions() {
        return imeOptions;
    }
}

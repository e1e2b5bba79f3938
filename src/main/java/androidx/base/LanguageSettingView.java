package androidx.base;

import android.view.ViewGroup;

/**
 * The preferred audio language buttons of the control pad's track tab: the language stored in the
 * settings is shown as chosen.
 */
public class LanguageSettingView extends OptionList {

    public LanguageSettingView(ViewGroup container) {
        super(container);
    }

    /** Adds a language button; value is the language code (en, zh, ja). */
    public void addOption(String label, String value) {
        add(label, value);
        if (value.equals(SettingsPrefs.getPreferredAudioLanguage())) {
            select(value);
        }
    }
}

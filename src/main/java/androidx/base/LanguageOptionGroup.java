package androidx.base;

import android.view.ViewGroup;

/**
 * The preferred audio language buttons under the name the ExoPlayer pad uses; thin over
 * {@link LanguageSettingView}.
 */
public class LanguageOptionGroup extends LanguageSettingView {

    public LanguageOptionGroup(ViewGroup container) {
        super(container);
    }

    public void setSelected(String language) {
        select(language);
    }
}

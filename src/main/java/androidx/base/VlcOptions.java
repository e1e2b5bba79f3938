package androidx.base;

import java.util.List;

/**
 * libVLC start options that follow the settings screen: hardware acceleration (-1 auto, 0 off,
 * 1 decoding, 2 full) and the libVLC audio setting (0 off, 1 on, 2 forced digital output).
 */
public class VlcOptions {

    /**
     * Appends the options of the current settings; call after the default options.
     */
    public static void addCustomOptions(List<String> args) {
        Integer hw = SettingsPrefs.getHwAcceleration();
        if (hw != null) {
            switch (hw) {
                case 0:
                    args.add("--codec=avcodec,all");
                    args.add("--avcodec-hw=none");
                    break;
                case 1:
                    args.add("--codec=mediacodec_ndk,mediacodec_jni,avcodec,all");
                    args.add("--no-mediacodec-dr");
                    break;
                case 2:
                    args.add("--codec=mediacodec_ndk,mediacodec_jni,avcodec,all");
                    break;
                default:
                    break;
            }
        }
        Integer audio = SettingsPrefs.getVlcAudio();
        if (audio != null && audio > 0) {
            args.add("--spdif");
            if (audio == 2) {
                args.add("--aout=audiotrack");
            }
        }
    }
}

/*
 * Holds one context object whose type depends on the role the hub plays: track naming casts it to
 * Resources, get to InstanceFactory, the paid event to InterstitialAdCallback and the asset
 * success callback to N_2. Only methods matching the stored type work. Track naming starts in
 * describeFormat, which picks a track type and combines labels from buildLanguageLabel,
 * buildRoleLabel and joinNonEmpty.
 */
package app.compat;

import android.content.res.Resources;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.ftt.InterstitialAdCallback;
import com.google.android.exoplayer2.Format;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.assetpacks.N_2;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import core.Dependency;
import di.InstanceFactory;
import di.Provider;
import media.LocaleCompat;
import media.MimeTypes;
import media.Util;
import service.DependentService;
import ui.TrackNameProvider;

public final class PlatformCallbackHub implements OnPaidEventListener, TrackNameProvider, OnSuccessListener, Provider {

    public final Object context;

    public PlatformCallbackHub(Object ctx) {
        this.context = ctx;
    }

    /**
     * Names a track for display. It decides whether the track is video (2), audio (1) or other,
     * builds type-specific parts, and joins the non-empty ones. When every part is empty it falls
     * back to a generic resource string.
     */
    @Override
    public String describeFormat(Format format) {
        int trackType = MimeTypes.getTrackType(format.sampleMimeType);
        int width = format.width;
        int height = format.height;
        int channelCount = format.channelCount;
        // An unknown sample MIME type is inferred in this order: a video codec wins over an audio
        // one, then known dimensions mean video, then a known channel count or sample rate means
        // audio.
        if (trackType == -1) {
            String codecs = format.codecs;
            String videoType = null;
            if (codecs != null) {
                // Splits on commas with surrounding spaces and limit -1, so "avc1.64001F,
                // mp4a.40.2" gives two codecs; an empty string gives none.
                String[] codecList = TextUtils.isEmpty(codecs) ? new String[0] : codecs.trim().split("(\\s*,\\s*)", -1);
                for (String codec : codecList) {
                    String mimeType = MimeTypes.getMediaMimeType(codec);
                    if (mimeType != null && MimeTypes.isVideo(mimeType)) {
                        videoType = mimeType;
                        break;
                    }
                }
            }
            String audioType = null;
            if (videoType == null && codecs != null) {
                String[] codecList = TextUtils.isEmpty(codecs) ? new String[0] : codecs.trim().split("(\\s*,\\s*)", -1);
                for (String codec : codecList) {
                    String mimeType = MimeTypes.getMediaMimeType(codec);
                    if (mimeType != null && MimeTypes.isAudio(mimeType)) {
                        audioType = mimeType;
                        break;
                    }
                }
            }
            if (videoType != null) {
                trackType = 2;
            } else if (audioType != null) {
                trackType = 1;
            } else if (width == -1 && height == -1) {
                // With no video or audio codec and no dimensions, the track stays unknown only if
                // channel count and sample rate are both unset.
                trackType = (channelCount == -1 && format.sampleRate == -1) ? -1 : 1;
            } else {
                trackType = 2;
            }
        }
        Resources res = (Resources) this.context;
        int bitrate = format.bitrate;
        String desc;
        if (trackType == 2) {
            String rolePart = buildRoleLabel(format);
            String resPart = (width != -1 && height != -1) ? res.getString(2131886220, width, height) : "";
            // Bitrate is shown in megabits, e.g. 2,500,000 becomes 2.5.
            String bitratePart = (bitrate != -1) ? res.getString(2131886218, bitrate / 1000000f) : "";
            desc = joinNonEmpty(rolePart, resPart, bitratePart);
        } else if (trackType == 1) {
            String langPart = buildLanguageLabel(format);
            String chanPart = "";
            // Each channel count selects its own label: 1; 2; 6 or 7 together; 8; and any other
            // count of 3 or more. A count below 1 adds nothing.
            if (channelCount != -1 && channelCount >= 1) {
                if (channelCount == 1) {
                    chanPart = res.getString(2131886219);
                } else if (channelCount == 2) {
                    chanPart = res.getString(2131886230);
                } else if (channelCount != 6 && channelCount != 7) {
                    chanPart = (channelCount == 8) ? res.getString(2131886233) : res.getString(2131886231);
                } else {
                    chanPart = res.getString(2131886232);
                }
            }
            String bitratePart = "";
            if (bitrate != -1) {
                bitratePart = res.getString(2131886218, bitrate / 1000000f);
            }
            desc = joinNonEmpty(langPart, chanPart, bitratePart);
        } else {
            // Tracks that are neither audio nor video are named by language and role only.
            desc = buildLanguageLabel(format);
        }
        return desc.length() == 0 ? res.getString(2131886234) : desc;
    }

    /**
     * Builds a language name in the display locale with its first code point upper-cased, then
     * adds role labels. An empty or "und" language contributes nothing. With no role either, the
     * format's own label is returned, or "" if that is empty too.
     */
    public String buildLanguageLabel(Format format) {
        String lang = format.language;
        String langFull = "";
        boolean hasLang = !TextUtils.isEmpty(lang) && !"und".equals(lang);
        if (hasLang) {
            // Before API 21 the whole tag goes to the Locale constructor as a bare language, so a
            // tag like "en-US" is not split into language and region.
            Locale locale = (Util.SDK_INT >= 21) ? Locale.forLanguageTag(lang) : new Locale(lang);
            Locale displayLocale = (Util.SDK_INT >= 24) ? LocaleCompat.getDisplayLocale() : Locale.getDefault();
            langFull = locale.getDisplayName(displayLocale);
            if (!TextUtils.isEmpty(langFull)) {
                try {
                    // Upper-cases by code point rather than by char, so a first letter outside the
                    // basic plane stays whole; on failure the name is kept as it was.
                    int firstCp = langFull.offsetByCodePoints(0, 1);
                    String firstChar = langFull.substring(0, firstCp);
                    String rest = langFull.substring(firstCp);
                    langFull = firstChar.toUpperCase(displayLocale) + rest;
                } catch (IndexOutOfBoundsException ignored) {
                }
            }
        }

        String roleStr = buildRoleLabel(format);
        String combined = joinNonEmpty(langFull, roleStr);

        if (TextUtils.isEmpty(combined)) {
            String fallback = format.label;
            return TextUtils.isEmpty(fallback) ? "" : fallback;
        }
        return combined;
    }

    /**
     * Adds one label for each role flag bit tested: 2, 4, 8, and either bit of 1088 (1024 plus
     * 64). Labels are joined in that fixed order, and no set bit yields "".
     */
    public String buildRoleLabel(Format format) {
        int sel = format.roleFlags;
        Resources r = (Resources) this.context;
        String part = (sel & 2) != 0 ? r.getString(2131886221) : "";
        if ((format.roleFlags & 4) != 0) {
            part = joinNonEmpty(part, r.getString(2131886224));
        }
        if ((format.roleFlags & 8) != 0) {
            part = joinNonEmpty(part, r.getString(2131886223));
        }
        if ((format.roleFlags & 1088) != 0) {
            part = joinNonEmpty(part, r.getString(2131886222));
        }
        return part;
    }

    /**
     * Skips empty parts and folds the rest left to right through a two-argument format resource,
     * e.g. ("", "A", "B") gives format("A", "B"). A null part throws on its length check.
     */
    public String joinNonEmpty(String... lists) {
        String joined = "";
        for (String s : lists) {
            if (s.length() > 0) {
                if (TextUtils.isEmpty(joined)) {
                    joined = s;
                } else {
                    joined = ((Resources) this.context).getString(2131886217, joined, s);
                }
            }
        }
        return joined;
    }

    @Override
    public Object get() {
        // Each call wraps the factory's current instance in a new DependentService.
        Dependency dependency = (Dependency) ((InstanceFactory) this.context).instance;
        return new DependentService(dependency);
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        InterstitialAdCallback inter = (InterstitialAdCallback) this.context;
        // Records revenue and logs it with the interstitial's adapter and unit ID, then reports it
        // to Adjust in whole units, e.g. 250,000 micros becomes 0.25.
        inter.manager.recordRevenue(AdFormat.INTERSTITIAL, adValue.getValueMicros());
        FTTAdSupport.logAdRevenue(inter.manager, adValue, inter.manager.interstitialAd.getResponseInfo().getMediationAdapterClassName(),
                "Interstitial", inter.manager.interstitialAd.getAdUnitId());
        AdjustAdRevenue grain = new AdjustAdRevenue("admob_sdk");
        grain.setRevenue(adValue.getValueMicros() / 1e6, adValue.getCurrencyCode());
        Adjust.trackAdRevenue(grain);
        // Slot 1 of the manager's arrays holds this interstitial's latest precision, adapter,
        // currency and value; all four are filled before reportInterstitialRevenue receives the
        // manager.
        inter.manager.precisionTypes[1] = adValue.getPrecisionType();
        inter.manager.adapterNames[1] = inter.manager.interstitialAd.getResponseInfo().getMediationAdapterClassName();
        inter.manager.currencyCodes[1] = adValue.getCurrencyCode();
        inter.manager.revenues[1] = adValue.getValueMicros() / 1e6;
        int pt = (int) inter.manager.precisionTypes[1];
        String fname = inter.manager.adapterNames[1];
        String curcode = inter.manager.currencyCodes[1];
        double curvalue = inter.manager.revenues[1];
        FTTAdSupport.reportInterstitialRevenue(inter.manager);
    }

    @Override
    public void onSuccess(Object listResult) {
        // The result is a list of asset pack names. Each directory from dm.f() whose name is
        // absent from it and whose N_2.b value differs from dm.b.a() is passed to N_2.h; listed
        // directories are left alone.
        List<String> assetPackNames = (List<String>) listResult;
        N_2 dm = (N_2) this.context;
        int versionCode = dm.b.a();
        for (Object entry : dm.f()) {
            File assetPackDir = (File) entry;
            if (!assetPackNames.contains(assetPackDir.getName()) &&
                    N_2.b(assetPackDir, true) != versionCode) {
                N_2.h(assetPackDir);
            }
        }
    }

    public PlatformCallbackHub(Resources res) {
        // Rejects a null Resources at construction, so the naming methods' casts start from a real
        // object.
        Objects.requireNonNull(res);
        this.context = res;
    }
}

// Stand-in for the messenger-notification extractor library: one extractor for every API level.
package com.plusedroid.whatsextractors;

import android.content.Context;

public class WhatsExtractorFactory {

    public WhatsExtractor getWhatsExtractor(Context context, int sdkInt) {
        return new WhatsExtractor();
    }
}

/*
 * Error for an attempt to show an ad whose placement has not been loaded, reported under the GMA
 * domain.
 */
package com.unity3d.scar.adapter.common;

import scarmodel.ScarAdRequest;
import util.TextUtil;

public final class AdNotLoadedException extends ClearWebViewLockTask {
    /**
     * The message is the fixed prefix followed by the placement id. The args carry the placement
     * id, the network and the message, in that order.
     */
    public static AdNotLoadedException createNotLoadedError(ScarAdRequest request) {
        String str = "Cannot show ad that is not loaded for placement ";
        String placementId = request.placementId;
        String network = request.network;
        String message = TextUtil.concat(str, placementId);
        Object[] args = {placementId, network, message};
        return new AdNotLoadedException(AdErrorType.AD_NOT_LOADED_ERROR, message, args);
    }

    @Override
    public final String getDomain() {
        return "GMA";
    }

    public AdNotLoadedException(Enum errorType, String errorMessage, Object[] errorArgs) {
        super(errorType, errorMessage, errorArgs);
    }
}

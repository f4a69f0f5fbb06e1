/*
 * Gives Gson the full nested map type when reading saved eCPM ranges.
 */
package com.google.ads.android.projectpam.ecpm;

import com.google.gson.reflect.TypeToken;

import format.PamAdType;
import model.EcpmRange;

import java.util.Map;

class EcpmRangeMapType extends TypeToken<Map<PamAdType, Map<String, EcpmRange>>> {
}

package com.google.ads.android.projectpam.ecpm;

import com.google.gson.reflect.TypeToken;

import format.AdFormat2;
import model.EcpmRange;

import java.util.Map;

class EcpmRangeMapType extends TypeToken<Map<AdFormat2, Map<String, EcpmRange>>> {
}

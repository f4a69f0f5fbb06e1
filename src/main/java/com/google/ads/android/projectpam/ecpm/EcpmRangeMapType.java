package com.google.ads.android.projectpam.ecpm;

import d3.a_2;

import format.AdFormat2;
import model.EcpmRange;

import java.util.Map;

class EcpmRangeMapType extends a_2<Map<AdFormat2, Map<String, EcpmRange>>> {
}

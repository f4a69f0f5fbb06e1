package com.google.ads.android.projectpam.cache;

import d3.a_2;

import model.IlarSample;

import java.util.List;

/**
 * Its b field supplies the full List<IlarSample> type when the cached JSON is read back.
 */
class IlarListType extends a_2<List<IlarSample>> {
}

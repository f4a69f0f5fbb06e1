package com.google.ads.android.projectpam.cache;

import com.google.gson.reflect.TypeToken;

import model.IlarSample;

import java.util.List;

/**
 * Its getType() supplies the full List<IlarSample> type when the cached JSON is read back.
 */
class IlarListType extends TypeToken<List<IlarSample>> {
}

package com.alnolin.android.sdk.legal;

public enum Language {
}

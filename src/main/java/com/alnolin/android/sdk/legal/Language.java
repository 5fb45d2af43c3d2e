package com.alnolin.android.sdk.legal;

import com.alnolin.technic.race.R;

import java.util.Locale;

/**
 * The languages of the legal pages, one per privacy policy string, in the order of their ids; the
 * game names a language by its ordinal.
 */
public enum Language {
	/**
	 * The game relies on the ordinals. Reordering, or inserting anywhere but at the end, shifts
	 * every later language.
	 */
	csCZ(R.string.privacy_csCZ),
	nlNL(R.string.privacy_nlNL),
	esAR(R.string.privacy_esAR),
	esES(R.string.privacy_esES),
	fiFI(R.string.privacy_fiFI),
	huHU(R.string.privacy_huHU),
	itIT(R.string.privacy_itIT),
	jaJP(R.string.privacy_jaJP),
	koKR(R.string.privacy_koKR),
	nbNO(R.string.privacy_nbNO),
	nlBE(R.string.privacy_nlBE),
	plPL(R.string.privacy_plPL),
	ruRU(R.string.privacy_ruRU),
	svSE(R.string.privacy_svSE),
	zhCN(R.string.privacy_zhCN),
	daDK(R.string.privacy_daDK),
	deDE(R.string.privacy_deDE),
	enGB(R.string.privacy_enGB),
	enUS(R.string.privacy_enUS),
	frBE(R.string.privacy_frBE),
	frFR(R.string.privacy_frFR);

	/** The string holding this language's privacy policy url. */
	final int privacyPolicy;

	Language(int privacyPolicy) {
		this.privacyPolicy = privacyPolicy;
	}

	/** The language as it stands in the pages' paths, for example "en-gb". */
	String path() {
		// Names must be a two-letter language followed by a region, so "nbNO" gives "nb-no".
		// Locale.ROOT keeps "fiFI" as "fi-fi" on a Turkish-locale device, where the default locale
		// would lower "I" to a dotless "ı".
		return name().substring(0, 2) + "-" + name().substring(2).toLowerCase(Locale.ROOT);
	}
}

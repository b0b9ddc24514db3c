package com.zenletor.core.support;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PhoneNumbers {
	
	/**
	 * Fixed lists returned as they are; callers get the shared instances.
	 */
	private static final List<String> nigeriaNumbers = CollectionsKt.listOf(new String[]{"2340000000001", "2340000000002"});
	private static final List<String> ghanaNumbers = CollectionsKt.listOf("233000000001");
	

	public static final List<String> getNigeriaNumbers() {
		return nigeriaNumbers;
	}

	public static final List<String> getGhanaNumbers() {
		return ghanaNumbers;
	}

	/**
	 * Case-insensitive; "GH" picks from the Ghana list, and any other code falls back to the
	 * Nigeria list.
	 */
	public static final String randomNumberFor(String iso) {
		Intrinsics.checkParameterIsNotNull(iso, "iso");
		String upperCase = iso.toUpperCase();
		Intrinsics.checkExpressionValueIsNotNull(upperCase, "(this as java.lang.String).toUpperCase()");
		switch (upperCase.hashCode()) {
			case 2273:
				// The hashCode switch is only a shortcut; equals confirms the match, because
				// different strings can share a hash.
				if (upperCase.equals("GH")) 
					return ghanaNumbers.get((int) (Math.random() * ((double) ghanaNumbers.size())));
				
				break;
		}
		return nigeriaNumbers.get((int) (Math.random() * ((double) nigeriaNumbers.size())));
	}

}

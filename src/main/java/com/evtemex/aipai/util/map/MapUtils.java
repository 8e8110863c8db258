package com.evtemex.aipai.util.map;

/**
 * Map defaults: the position a map opens on before anything else is known (the same place
 * NearbyFragment falls back to).
 */
public class MapUtils {

	public static double latitude = 28.12;

	public static double longitude = 112.59;
}

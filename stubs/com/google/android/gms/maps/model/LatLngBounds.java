/*
 * Stand-in for the Google Maps API's LatLngBounds: the box between a south-west and a
 * north-east corner.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/**
	 * @return A builder of the smallest bounds holding the points it is given.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Builds the smallest bounds holding the included points.
	 */
	public static final class Builder {
		private double south = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY;
		private double west = Double.POSITIVE_INFINITY;
		private double east = Double.NEGATIVE_INFINITY;

		/**
		 * @param point A point the bounds must hold.
		 * @return This builder.
		 */
		public Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			west = Math.min(west, point.longitude);
			east = Math.max(east, point.longitude);
			return this;
		}

		/**
		 * @return The bounds.
		 * @throws IllegalStateException If no point was included.
		 */
		public LatLngBounds build() {
			if (south > north) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}

// Stand-in for the AMap search SDK (com.amap.api.services), whose servers can't be reached here: only the members the app calls.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The places the stand-in search knows instead of AMap's servers: a few public places in
 * Beijing, Shanghai and Changsha (near the app's default centre), with AMap (GCJ-02) coordinates.
 */
public final class PlaceTable {

	/** One place. A municipality's city is named like its province. */
	public static final class Place {
		public final String name, province, city, cityCode, district, address;
		public final LatLonPoint point;

		Place(String name, String province, String city, String cityCode, String district, String address,
				double latitude, double longitude) {
			this.name = name;
			this.province = province;
			this.city = city;
			this.cityCode = cityCode;
			this.district = district;
			this.address = address;
			this.point = new LatLonPoint(latitude, longitude);
		}

		/** The whole address, province first, the city once, the place's name last. */
		public String formatAddress() {
			return province + (city.equals(province) ? "" : city) + district + address + name;
		}
	}

	private static final Place[] PLACES = {
		new Place("天安门广场", "北京市", "北京市", "010", "东城区", "东长安街", 39.903182, 116.397755),
		new Place("故宫博物院", "北京市", "北京市", "010", "东城区", "景山前街4号", 39.916345, 116.397155),
		new Place("颐和园", "北京市", "北京市", "010", "海淀区", "新建宫门路19号", 39.999617, 116.275474),
		new Place("798艺术区", "北京市", "北京市", "010", "朝阳区", "酒仙桥路4号", 39.984120, 116.495460),
		new Place("外滩", "上海市", "上海市", "021", "黄浦区", "中山东一路", 31.240490, 121.490870),
		new Place("东方明珠广播电视塔", "上海市", "上海市", "021", "浦东新区", "世纪大道1号", 31.239703, 121.499718),
		new Place("豫园", "上海市", "上海市", "021", "黄浦区", "安仁街218号", 31.227140, 121.492130),
		new Place("人民广场", "上海市", "上海市", "021", "黄浦区", "人民大道", 31.231706, 121.472644),
		new Place("岳麓山", "湖南省", "长沙市", "0731", "岳麓区", "登高路58号", 28.183400, 112.939300),
		new Place("橘子洲", "湖南省", "长沙市", "0731", "岳麓区", "橘子洲头2号", 28.176500, 112.962100),
		new Place("湖南省博物馆", "湖南省", "长沙市", "0731", "开福区", "东风路50号", 28.211700, 112.993200),
		new Place("五一广场", "湖南省", "长沙市", "0731", "芙蓉区", "五一大道", 28.196000, 112.976900),
	};

	private PlaceTable() {
	}

	/** The listed place nearest to the point. */
	public static Place nearest(LatLonPoint point) {
		Place nearest = null;
		double best = Double.MAX_VALUE;
		double scale = Math.cos(Math.toRadians(point.getLatitude()));
		for (Place place : PLACES) {
			double dLat = place.point.getLatitude() - point.getLatitude();
			double dLon = (place.point.getLongitude() - point.getLongitude()) * scale;
			double distance = dLat * dLat + dLon * dLon;
			if (distance < best) {
				best = distance;
				nearest = place;
			}
		}
		return nearest;
	}

	/** The places whose name contains the text, in the city (its name or code) unless city is empty. */
	public static List<Place> named(String text, String city) {
		List<Place> found = new ArrayList<>();
		for (Place place : PLACES) {
			boolean inCity = city == null || city.isEmpty() || city.equals(place.city) || city.equals(place.cityCode);
			if (inCity && place.name.contains(text)) {
				found.add(place);
			}
		}
		return found;
	}
}

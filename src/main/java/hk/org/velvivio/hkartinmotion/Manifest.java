/*
 * Holds the full name of the app's own C2D_MESSAGE permission.
 */
package hk.org.velvivio.hkartinmotion;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "hk.org.velvivio.hkartinmotion.permission.C2D_MESSAGE";
	}
}

/*
 * Pairs an integer position with a district string, both set once by the constructor and read back
 * through getters.
 */
package hk.org.velvivio.hkartinmotion.obj;

public class DistrictsAssistData {
	
	public int position;
	public String district;
	
	public DistrictsAssistData(int pos, String dist){
		position = pos;
		district = dist;
	}
	
	public int getPosition() {
		return position;
	}
	
	public String getDistrict() {
		return district;
	}

}

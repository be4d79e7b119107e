// Stand-in for the set-top box's own identity, shared by the TVStorm and B tv framework stand-ins: ID, MAC and model from system properties
package stub.box;

public final class Box {
	public static String id() { return System.getProperty("stb.id", "{12345678-ABCD-0000-1111-222233334444}"); }
	public static String mac() { return System.getProperty("stb.mac", "00:1a:0b:2c:03:4d"); }
	public static String model() { return System.getProperty("stb.model", "BFX-AT100"); }
}

// Stand-in probe.
package standin;
public class Probe { public static void main(String[] a) { System.out.println(new com.google.gson.Gson().toJson(1)); } }

// Stand-in for Branch's logger interface (no Branch server is reached here): gets each log message and its detail.
package ca;

public interface a_2 {

	void a(String message, String detail);
}

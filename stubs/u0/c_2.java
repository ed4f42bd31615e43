// Stand-in for the Android credential manager's result callback (no credential provider runs here): onResult gets a d0_2 response, a(error) a v0.d_2 exception.
package u0;

public interface c_2 {

	void onResult(Object result);

	void a(Object error);
}

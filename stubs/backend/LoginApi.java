package backend;

/** The stand-in backend's endpoints for one area of the app. */
class LoginApi {

	static void register(final Backend b) {
	}
}

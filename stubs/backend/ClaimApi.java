package backend;

/** The stand-in backend's endpoints for one area of the app. */
class ClaimApi {

	static void register(final Backend b) {
	}
}

/* Part of the backend stand-in (see Server): apps: lists, search, details, downloads and timed experience. */
package backend;

class AppCommands {

	AppCommands(Server server) {
	}
}

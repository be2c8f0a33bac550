/* Part of the backend stand-in (see Server): share ways and share records. */
package backend;

class ShareCommands {

	ShareCommands(Server server) {
	}
}

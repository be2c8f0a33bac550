/* Part of the backend stand-in (see Server): home, its ads and the bill. */
package backend;

class HomeCommands {

	HomeCommands(Server server) {
	}
}

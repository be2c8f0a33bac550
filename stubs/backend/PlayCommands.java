/* Part of the backend stand-in (see Server): play-money: recommending for reward. */
package backend;

class PlayCommands {

	PlayCommands(Server server) {
	}
}

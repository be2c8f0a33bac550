/* Part of the backend stand-in (see Server): friends, bean trades and invitations. */
package backend;

class FriendCommands {

	FriendCommands(Server server) {
	}
}

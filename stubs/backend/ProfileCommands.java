/* Part of the backend stand-in (see Server): the personal centre: profile, tags, histories, favourites, help, feedback, logout. */
package backend;

class ProfileCommands {

	ProfileCommands(Server server) {
	}
}

/* Part of the backend stand-in (see Server): earning beans: tasks, sign-in, shares to earn, follows, new-user tasks. */
package backend;

class TaskCommands {

	TaskCommands(Server server) {
	}
}

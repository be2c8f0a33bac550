/* Part of the backend stand-in (see Server): gifts, the lottery, goods, orders and payment. */
package backend;

class MallCommands {

	MallCommands(Server server) {
	}
}

/*
 * Plain stand-in for the host's database context: the connection it stands for.
 */
package norian.cd;

import java.sql.Connection;

public interface ICDContext
{
	Connection getConnection();
}

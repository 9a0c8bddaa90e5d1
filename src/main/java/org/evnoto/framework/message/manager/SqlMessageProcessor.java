package org.evnoto.framework.message.manager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.evnoto.framework.message.domain.Actor;
import org.evnoto.framework.security.SecurityUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * A MessageProcessor whose actors (persons and the groups that hold them) are read with SQL
 * set in the Spring context. Each statement returns the columns ID, NAME, EMAIL, TYPE
 * (0 = person, otherwise a group); every "?" of childActorsSql / actorSql takes the given id.
 * A person's id is the account id its messages are addressed to.
 */
public class SqlMessageProcessor extends AbstractMessageProcessor {

	private JdbcTemplate jdbcTemplate;
	private String rootActorsSql;
	private String childActorsSql;
	private String actorSql;

	private static final RowMapper ACTOR_MAPPER = new RowMapper() {
		public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			Actor actor = new Actor();
			actor.setId(rs.getString("ID"));
			actor.setName(rs.getString("NAME"));
			actor.setEmail(rs.getString("EMAIL"));
			actor.setType(rs.getInt("TYPE"));
			return actor;
		}
	};

	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public void setRootActorsSql(String rootActorsSql) {
		this.rootActorsSql = rootActorsSql;
	}

	public void setChildActorsSql(String childActorsSql) {
		this.childActorsSql = childActorsSql;
	}

	public void setActorSql(String actorSql) {
		this.actorSql = actorSql;
	}

	private List query(String sql, String id) {
		int count = sql.length() - sql.replace("?", "").length();
		Object[] args = new Object[count];
		for (int i = 0; i < count; i++) {
			args[i] = id;
		}
		return jdbcTemplate.query(sql, args, ACTOR_MAPPER);
	}

	public List getRootActors() throws Exception {
		return jdbcTemplate.query(rootActorsSql, ACTOR_MAPPER);
	}

	public List getChildActors(String parentActorId) throws Exception {
		return query(childActorsSql, parentActorId);
	}

	public Actor getActor(String actorId) throws Exception {
		List actors = query(actorSql, actorId);
		return actors.isEmpty() ? null : (Actor) actors.get(0);
	}

	public Actor getSelf() throws Exception {
		return getActor(SecurityUtils.getCurrentAccountId());
	}
}

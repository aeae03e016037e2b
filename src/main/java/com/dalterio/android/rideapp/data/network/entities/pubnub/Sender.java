/*
 * Describes who sent a chat message, as mapped by Jackson. isBot and name() fill in defaults when
 * read: false for a missing bot flag, and the id for a missing name. They store that default back
 * into the field. equals and hashCode compare all five fields directly.
 */
package com.dalterio.android.rideapp.data.network.entities.pubnub;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Sender {
    @JsonProperty("avatar")
    public String avatarUrl;

    /**
     * Boxed, so an explicit JSON null can arrive here even though the default is false.
     */
    @JsonProperty("bot")
    public Boolean bot = false;

    @JsonProperty("id")
    public String id;

    @JsonProperty("user_agent")
    public String userAgent;

    @JsonProperty("name")
    private String name;

    @JsonGetter("bot")
    public Boolean isBot() {
        // Writes false back into the field. After this call, equals and hashCode see false instead
        // of null.
        if(bot == null) {
            bot = false;
        }
        return bot;
    }

    @JsonGetter("name")
    public String name() {
        // A null or empty name is replaced by id and stored. For example, name "" with id "u1"
        // returns "u1", and "u1" is what equals compares from then on.
        if (name == null || name.isEmpty()) {
            name = id;
        }
        return name;
    }

    @JsonSetter("name")
    public void name(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares classes exactly, so an instance of a subclass is never equal to a plain Sender.
        if (o == null || getClass() != o.getClass()) return false;

        Sender sender = (Sender) o;

        // Reads the fields directly rather than through name() and isBot(), so the result depends
        // on whether those getters have already written in their defaults.
        if (avatarUrl != null ? !avatarUrl.equals(sender.avatarUrl) : sender.avatarUrl != null)
            return false;
        if (bot != null ? !bot.equals(sender.bot) : sender.bot != null) return false;
        if (id != null ? !id.equals(sender.id) : sender.id != null) return false;
        if (name != null ? !name.equals(sender.name) : sender.name != null) return false;
        return userAgent != null ? userAgent.equals(sender.userAgent) : sender.userAgent == null;

    }

    @Override
    public int hashCode() {
        // Combines the same five fields with the usual multiplier of 31, so equal senders always
        // get equal hash codes.
        int result = avatarUrl != null ? avatarUrl.hashCode() : 0;
        result = 31 * result + (bot != null ? bot.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (userAgent != null ? userAgent.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Sender{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", bot=" + bot +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", userAgent='" + userAgent + '\'' +
                '}';
    }
}

/*
 * Maps a user to the users table and serves directly as Spring Security's UserDetails: the login
 * is the username and each linked role's name is an authority. Roles come through the user_roles
 * join table and are fetched eagerly with the user, so getAuthorities needs no open session.
 */
package com.zalrora.acss.components.auth.models.user;

import com.zalrora.acss.components.auth.models.role.RoleModel;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.Table;

import java.util.Collection;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

@Builder
@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "users")
public class UserModel implements UserDetails {
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Long id;

  @Column(nullable = false, unique = true)
  private String login;

  /**
   * A BCrypt hash, as AuthComponent.authenticate compares it.
   */
  @Column(nullable = false)
  private String password;

  private String name;

  private String photo;

  private String position;

  @ManyToMany(fetch = FetchType.EAGER)
  @JoinTable(name = "user_roles",
      joinColumns = @JoinColumn(name = "user_id"),
      inverseJoinColumns = @JoinColumn(name = "role_id"))
  private Set<RoleModel> roles;

  /**
   * Lombok strips the is prefix for setters, so these flags are set with setActive and
   * setACSBlocked but built with isActive(...) and isACSBlocked(...).
   */
  @Column(nullable = false)
  private boolean isActive;

  @Column(nullable = false)
  private boolean isACSBlocked;

  @Override
  public String getUsername() {
    return login;
  }

  @Override
  public Collection<? extends GrantedAuthority> getAuthorities() {
    // Each authority is the enum constant's name, e.g. ROLE_USER; a null roles set throws
    // NullPointerException here.
    return roles.stream().map(role -> new SimpleGrantedAuthority(role.getName().name())).toList();
  }
}

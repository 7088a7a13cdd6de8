/*
 * Maps a role to a row of the roles table with a database-generated id; UserModel links users to
 * these rows and exposes each name as an authority.
 */
package com.zalrora.acss.components.auth.models.role;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "roles")
public class RoleModel {
  /**
   * IDENTITY leaves the id null on a built role until the database assigns it on save.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Long id;

  /**
   * Stored as the constant name, like VisitType.
   */
  @Column(nullable = false, unique = true)
  @Enumerated(EnumType.STRING)
  private RoleType name;
}

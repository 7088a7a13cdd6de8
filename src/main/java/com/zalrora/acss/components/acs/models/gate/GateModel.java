/*
 * JPA entity for the gates table, with Lombok supplying the accessors, the builder and both
 * constructors.
 */
package com.zalrora.acss.components.acs.models.gate;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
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
@Table(name = "gates")
public class GateModel {
    /**
     * IDENTITY generation leaves id null until the database assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(nullable = false)
    private Long code;

    /**
     * For a boolean field Lombok drops the is prefix, so the accessors are isActive/setActive and
     * isACSBlocked/setACSBlocked.
     */
    @Column(nullable = false)
    private boolean isActive;

    @Column(nullable = false)
    private boolean isACSBlocked;
}

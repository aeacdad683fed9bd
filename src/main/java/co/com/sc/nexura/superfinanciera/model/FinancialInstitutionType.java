/*
 * Entity on table TipoEntidad holding just a Long id from sequence SeqTipoEntidad, one value per
 * insert. The tests persist a bare instance of it before any FinancialInstitution that points to
 * it.
 */
package co.com.sc.nexura.superfinanciera.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.jboss.seam.annotations.Name;

@Entity
@Table(name = "TipoEntidad")
@Name("financialInstitutionType")
public class FinancialInstitutionType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	@Id
	@GeneratedValue(generator = "SeqTipoEntidad")
	@SequenceGenerator(name = "SeqTipoEntidad", sequenceName = "SeqTipoEntidad", allocationSize = 1)
	@Column(name = "Id")
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
